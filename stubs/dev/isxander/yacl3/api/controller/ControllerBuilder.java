// Stand-in for YACL's ControllerBuilder: here, what checks a value typed for an option.
package dev.isxander.yacl3.api.controller;

@FunctionalInterface
public interface ControllerBuilder<T> {
    /** The value the text stands for; IllegalArgumentException, with the reason, for a bad one. */
    T parse(String text);
}
