/*
 * Carries the EMV parser's commands to the card over the current IsoDep connection and returns the
 * raw responses. The scanning activity calls setTagCom after connecting and before the parser
 * runs. transceive then sends each command and logs the response as hex, as decoded TLV and with
 * its status-word detail.
 */
package com.garvavel.screens.card_nfc_scan;

import android.nfc.tech.IsoDep;

import com.github.devnied.emvnfccard.enums.SwEnum;
import com.github.devnied.emvnfccard.exception.CommunicationException;
import com.github.devnied.emvnfccard.parser.IProvider;
import com.github.devnied.emvnfccard.utils.TlvUtil;
import com.garvavel.utils.LogUtils;

import fr.devnied.bitlib.BytesUtils;

import java.io.IOException;

/**
 * This class is used to communicate with the card over IsoDep.
 */
public class Provider implements IProvider {

    /**
     * Log tag
     */
    private static final String TAG = Provider.class.getSimpleName();

    /**
     * Tag Communication
     */
    private IsoDep mTagCom;

    @Override
    public byte[] transceive(final byte[] pCommand) throws CommunicationException {
        byte[] response = null;
        try {
            // send command to emv card
            response = mTagCom.transceive(pCommand);
        } catch (IOException e) {
            // Only I/O failures are converted into the library's CommunicationException, which
            // keeps the message but not the cause.
            throw new CommunicationException(e.getMessage());
        }
        LogUtils.d(TAG, "resp: " + BytesUtils.bytesToString(response));
        // Logging is best effort: any error while decoding the response for the log is swallowed,
        // so it cannot fail the exchange.
        try {
            LogUtils.d(TAG, "resp: " + TlvUtil.prettyPrintAPDUResponse(response));
            SwEnum val = SwEnum.getSW(response);
            if (val != null) {
                LogUtils.d(TAG, "resp: " + val.getDetail());
            }
        } catch (Throwable e) {
            // Nothing to do
        }
        return response;
    }

    @Override
    public byte[] getAt() {
        // Before any tag is set, an empty array is returned rather than null.
        if (mTagCom == null) {
            return new byte[]{};
        }
        return mTagCom.getHistoricalBytes();
    }

    /**
     * Setter for tag com
     */
    public void setTagCom(final IsoDep mTagCom) {
        this.mTagCom = mTagCom;
    }

}
