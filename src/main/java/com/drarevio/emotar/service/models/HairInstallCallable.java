/*
 * Writes the model of hair to directory/<remoteObjectId>.hair and returns the same Hair; both
 * fields must be set before call.
 */
package com.drarevio.emotar.service.models;

import com.drarevio.emotar.data.model.Hair;

import java.io.File;
import java.util.concurrent.Callable;

import timber.log.Timber;

class HairInstallCallable implements Callable<Hair> {

    File directory;
    Hair hair;

    @Override
    public Hair call() throws Exception {
        File file = new File(directory, hair.getRemoteObjectId() + ".hair");
        try {
            BasicInstaller.writeObjectModelsFromStaticLink(hair, file);
        } catch (Exception e) {
            Timber.d("try static link failed, directly download %s from parse", hair);
            // Any exception from the static-link write triggers this Parse download, which also
            // points the hair's model Uri at the file.
            ModelInstaller.writeObjectModelsFromParse(hair, file);
        }
        return hair;
    }
}
