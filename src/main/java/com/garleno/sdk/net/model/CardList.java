/*
 * Response model whose ads list holds only CardItem entries.
 */
package com.garleno.sdk.net.model;

public class CardList extends ProductItem<CardItem> {
}
