/*
 * Bundles what comes back from a tokenize call: a decision string, lists of IdvOptionData and
 * ApduScript entries, card metadata and a TokenInfo. It can be made empty and filled by setters,
 * or created whole by the five-argument constructor. Either way, values and list references are
 * stored unchanged.
 */
package com.taldelia.sdk.model;

import java.util.List;

public class TokenizeResponse {
    private String decision;
    private List<IdvOptionData> idvOptions;
    private CardMetaData cardMetaData;
    private TokenInfo tokenInfo;
    private List<ApduScript> apduScript;

    /**
     * Leaves every field null, so callers should check each getter, such as getTokenInfo() or
     * getApduScript(), before using the value.
     */
    public TokenizeResponse() {
    }

    public TokenizeResponse(String decision, List<IdvOptionData> idvOptions, CardMetaData cardMetaData, TokenInfo tokenInfo, List<ApduScript> apduScript) {
        this.decision = decision;
        this.idvOptions = idvOptions;
        this.cardMetaData = cardMetaData;
        this.tokenInfo = tokenInfo;
        this.apduScript = apduScript;
    }

    public String getDecision() {
        return decision;
    }

    public void setDecision(String decision) {
        this.decision = decision;
    }

    public List<IdvOptionData> getIdvOptions() {
        return idvOptions;
    }

    public void setIdvOptions(List<IdvOptionData> idvOptions) {
        this.idvOptions = idvOptions;
    }

    public CardMetaData getCardMetaData() {
        return cardMetaData;
    }

    public void setCardMetaData(CardMetaData cardMetaData) {
        this.cardMetaData = cardMetaData;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public List<ApduScript> getApduScript() {
        return apduScript;
    }

    public void setApduScript(List<ApduScript> apduScript) {
        this.apduScript = apduScript;
    }
}
