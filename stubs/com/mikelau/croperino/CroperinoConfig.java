// Stand-in for the Croperino image picking and cropping library's configuration (not served here):
// it keeps the temp file name and folder that the other Croperino classes use.
package com.mikelau.croperino;

public class CroperinoConfig {

    static String tempFileName;
    static String dirPath;

    public CroperinoConfig(String tempFileName, String dirPath, String rawDirPath) {
        CroperinoConfig.tempFileName = tempFileName;
        CroperinoConfig.dirPath = dirPath;
    }
}
