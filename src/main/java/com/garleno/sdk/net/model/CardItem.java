/*
 * Describes a card ad: it reports its ad type as AdType.CARD and holds a card configuration that
 * Gson reads from the JSON key cardConfig.
 */
package com.garleno.sdk.net.model;

import com.google.gson.annotations.SerializedName;
import com.garleno.sdk.AdType;

public class CardItem extends AdItem {
    /**
     * Stays null until it is deserialized or set.
     */
    @SerializedName("cardConfig")
    private CardConfig _cardConfig;

    @Override public AdType getAdType() {
        return AdType.CARD;
    }

    public CardConfig getCardConfig() {
        return _cardConfig;
    }

    public void setCardConfig(CardConfig cardConfig) {
        _cardConfig = cardConfig;
    }
}
