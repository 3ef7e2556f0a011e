package com.taldelia.sdk.model;

import java.util.List;

/**
 * <p>This class defines one script of APDU commands for the secure element</p>
 */
public class ApduScript {

    /**
     * The commands in the order they are to be sent. The list is kept by reference.
     */
    private List<ApduCommand> apduCommands;

    public ApduScript(List<ApduCommand> apduCommands) {
        this.apduCommands = apduCommands;
    }

    public List<ApduCommand> getApduCommands() {
        return apduCommands;
    }
}
