/* Stand-in for the unserved library com.inuker.bluetooth.library: only the members this app calls, written on android.bluetooth. */
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ordered list of search rounds, each scanning either BLE or classic devices for a fixed time.
 */
public class SearchRequest {

    /** One round of a search. */
    public static final class Task {
        public final boolean bluetoothLe;
        public final int duration;

        Task(boolean bluetoothLe, int duration) {
            this.bluetoothLe = bluetoothLe;
            this.duration = duration;
        }
    }

    private final List<Task> mTasks;

    private SearchRequest(List<Task> tasks) {
        mTasks = Collections.unmodifiableList(new ArrayList<>(tasks));
    }

    public List<Task> getTasks() {
        return mTasks;
    }

    public static class Builder {
        private final List<Task> mTasks = new ArrayList<>();

        /**
         * Appends {@code times} BLE scan rounds of {@code duration} ms each.
         */
        public Builder searchBluetoothLeDevice(int duration, int times) {
            for (int i = 0; i < times; i++) {
                mTasks.add(new Task(true, duration));
            }
            return this;
        }

        /**
         * Appends {@code times} classic discovery rounds of {@code duration} ms each.
         */
        public Builder searchBluetoothClassicDevice(int duration, int times) {
            for (int i = 0; i < times; i++) {
                mTasks.add(new Task(false, duration));
            }
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(mTasks);
        }
    }
}
