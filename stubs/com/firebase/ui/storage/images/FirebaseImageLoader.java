// Stand-in for FirebaseUI's Glide 3 loader: feeds Glide the bytes of a StorageReference
// read from the local stand-in storage.
package com.firebase.ui.storage.images;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.google.firebase.storage.StorageReference;

import java.io.IOException;
import java.io.InputStream;

public class FirebaseImageLoader implements StreamModelLoader<StorageReference> {
    @Override
    public DataFetcher<InputStream> getResourceFetcher(StorageReference reference, int width, int height) {
        return new Fetcher(reference);
    }

    private static class Fetcher implements DataFetcher<InputStream> {
        private final StorageReference reference;
        private InputStream stream;

        Fetcher(StorageReference reference) {
            this.reference = reference;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            stream = reference.openStream();
            return stream;
        }

        @Override
        public void cleanup() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // nothing to do
                }
                stream = null;
            }
        }

        @Override
        public String getId() {
            return reference.getPath();
        }

        /**
         * cancel does nothing in this stub, so a load already started runs to the end;
         * FirebaseUI's fetcher cancels its stream download task when it is still in progress.
         */
        @Override
        public void cancel() {
        }
    }
}
