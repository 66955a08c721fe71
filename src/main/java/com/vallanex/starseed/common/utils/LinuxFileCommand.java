package com.vallanex.starseed.common.utils;

import java.io.IOException;

/**
 * Runs file commands in the shell.
 */
public class LinuxFileCommand {
    private final Runtime runtime;

    public LinuxFileCommand(Runtime runtime) {
        this.runtime = runtime;
    }

    /**
     * "rm -r dir", waiting until it ends.
     */
    public Process deleteDirectory(String dir) throws IOException, InterruptedException {
        Process process = runtime.exec(new String[]{"rm", "-r", dir});
        process.waitFor();
        return process;
    }
}
