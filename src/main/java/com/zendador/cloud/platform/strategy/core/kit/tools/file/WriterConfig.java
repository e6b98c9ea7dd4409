package com.zendador.cloud.platform.strategy.core.kit.tools.file;

/**
 * Where a file writer keeps its files and how much of them it keeps. Built with
 * {@code WriterConfig.Builder.create()...build()}.
 */
public class WriterConfig {

    private final String folderKey;
    private final String folderPath;
    private final long singleMaxSize;
    private final long totalMaxSize;
    private final int largestSaveNumberOfDays;

    private WriterConfig(Builder builder) {
        this.folderKey = builder.folderKey;
        this.folderPath = builder.folderPath;
        this.singleMaxSize = builder.singleMaxSize;
        this.totalMaxSize = builder.totalMaxSize;
        this.largestSaveNumberOfDays = builder.largestSaveNumberOfDays;
    }

    /** Name under which the writer remembers its current file between runs. */
    public String getFolderKey() {
        return folderKey;
    }

    public String getFolderPath() {
        return folderPath;
    }

    /** Bytes after which a new file is started; 0 or less means no limit. */
    public long getSingleMaxSize() {
        return singleMaxSize;
    }

    /** Bytes all files of the folder may take together; 0 or less means no limit. */
    public long getTotalMaxSize() {
        return totalMaxSize;
    }

    /** Days a file is kept after its last change; 0 or less means no limit. */
    public int getLargestSaveNumberOfDays() {
        return largestSaveNumberOfDays;
    }

    public static class Builder {
        private String folderKey;
        private String folderPath;
        private long singleMaxSize;
        private long totalMaxSize;
        private int largestSaveNumberOfDays;

        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setFolderKey(String folderKey) {
            this.folderKey = folderKey;
            return this;
        }

        public Builder setFolderPath(String folderPath) {
            this.folderPath = folderPath;
            return this;
        }

        public Builder setSingleMaxSize(long singleMaxSize) {
            this.singleMaxSize = singleMaxSize;
            return this;
        }

        public Builder setTotalMaxSize(long totalMaxSize) {
            this.totalMaxSize = totalMaxSize;
            return this;
        }

        public Builder setLargestSaveNumberOfDays(int largestSaveNumberOfDays) {
            this.largestSaveNumberOfDays = largestSaveNumberOfDays;
            return this;
        }

        /**
         * A folder path is required.
         */
        public WriterConfig build() {
            if (folderPath == null) {
                throw new IllegalStateException("folderPath is required");
            }
            return new WriterConfig(this);
        }
    }
}
