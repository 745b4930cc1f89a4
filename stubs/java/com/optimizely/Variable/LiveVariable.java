// Stand-in for Optimizely's LiveVariable: a value that experiments may change; here it keeps its default.
package com.optimizely.Variable;

public class LiveVariable<T> {
    private final String key;
    private final T defaultValue;

    public LiveVariable(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public T get() {
        return defaultValue;
    }
}
