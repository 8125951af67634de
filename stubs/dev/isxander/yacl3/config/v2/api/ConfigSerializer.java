// Stand-in for YACL's ConfigSerializer: stores a config instance and reads a fresh one back.
package dev.isxander.yacl3.config.v2.api;

public interface ConfigSerializer<T> {
    void save(T instance);

    /** The stored config, or the defaults when there is none or it cannot be read. */
    T load();
}
