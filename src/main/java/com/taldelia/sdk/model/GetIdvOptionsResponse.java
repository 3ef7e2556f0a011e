/*
 * Wraps the list of idv options returned to the caller. The list is held by reference exactly as
 * passed in, so an empty or null list is kept as is.
 */
package com.taldelia.sdk.model;

import java.util.List;

public class GetIdvOptionsResponse {

    private List<IdvOptionData> idvOptions;

    public GetIdvOptionsResponse(List<IdvOptionData> idvOptions) {
        this.idvOptions = idvOptions;
    }

    public List<IdvOptionData> getIdvOptions() {
        return idvOptions;
    }

    public void setIdvOptions(List<IdvOptionData> idvOptions) {
        this.idvOptions = idvOptions;
    }
}
