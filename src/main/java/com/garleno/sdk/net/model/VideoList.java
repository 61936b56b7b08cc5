/*
 * Response model whose ads list holds only VideoItem entries.
 */
package com.garleno.sdk.net.model;

public class VideoList extends ProductItem<VideoItem> {
}
