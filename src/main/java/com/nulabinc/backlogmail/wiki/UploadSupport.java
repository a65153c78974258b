/*
 * Declares a single lookup by file name; an implementation returns a TmpFile, an immutable pair of
 * temporary id and name, both fixed at construction.
 */
package com.nulabinc.backlogmail.wiki;

/**
 * Files uploaded in the current session but not attached yet. The caller hands it in, so an
 * image written before the attachment is saved can still be shown.
 */
public interface UploadSupport {

    /**
     * Returns null when no uploaded file has that name.
     */
    TmpFile getTmpFileByName(String name);

    /**
     * An uploaded file, known by its temporary id.
     */
    final class TmpFile {
        /**
         * Final fields with no setters, so a TmpFile cannot change after it is built.
         */
        private final Integer id;
        private final String name;

        public TmpFile(Integer id, String name) {
            this.id = id;
            this.name = name;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
