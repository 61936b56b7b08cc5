/*
 * Generic response envelope that Gson fills from JSON: an ads array, a configuration object and a
 * responseId string. Subclasses fix T, which sets the concrete AdItem type Gson builds for each
 * entry in the ads array.
 */
package com.garleno.sdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class ProductItem<T extends AdItem> implements Serializable {

    @SerializedName("ads")
    private ArrayList<T> _ads;

    @SerializedName("configuration")
    private ConfigurationItem _configuration;

    @SerializedName("responseId")
    private String _responseId;

    public ConfigurationItem getConfiguration() {
        return _configuration;
    }

    /**
     * Returns the stored list itself rather than a copy, so any change a caller makes also changes
     * this object.
     */
    public List<T> getProductList() {
        return _ads;
    }

    public String getResponseId() {
        return _responseId;
    }
}
