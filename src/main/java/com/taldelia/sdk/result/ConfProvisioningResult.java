/*
 * Reports only the outcome and has no payload: one TaldeLiaAPIError and one ExecutionError, either
 * of which may be null.
 */
package com.taldelia.sdk.result;

import com.taldelia.sdk.model.TaldeLiaAPIError;
import com.taldelia.sdk.model.ExecutionError;

/**
 * This result is received when TaldeLia SDK finished send confirmProvisioning Request to TaldeLia backend.
 */
public class ConfProvisioningResult {
    private TaldeLiaAPIError error;
    private ExecutionError executionError;

    /**
     * Leaves both errors null. Nothing in this class ties the two fields together, so both, one or
     * neither may be set.
     */
    public ConfProvisioningResult() {
    }

    public ConfProvisioningResult(TaldeLiaAPIError error, ExecutionError executionError) {
        this.error = error;
        this.executionError = executionError;
    }

    public TaldeLiaAPIError getError() {
        return error;
    }

    public void setError(TaldeLiaAPIError error) {
        this.error = error;
    }

    public ExecutionError getExecutionError() {
        return executionError;
    }

    public void setExecutionError(ExecutionError executionError) {
        this.executionError = executionError;
    }
}
