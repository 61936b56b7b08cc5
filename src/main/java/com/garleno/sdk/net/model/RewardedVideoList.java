/*
 * Response model whose ads list holds only RewardedVideoItem entries.
 */
package com.garleno.sdk.net.model;

public class RewardedVideoList extends ProductItem<RewardedVideoItem> {
}
