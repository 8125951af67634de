// Stand-in for YACL's IntegerFieldControllerBuilder: a whole number from min to max.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class IntegerFieldControllerBuilder implements ControllerBuilder<Integer> {
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;

    private IntegerFieldControllerBuilder() {}

    /**
     * The option argument is ignored in this stub, unlike YACL, whose builder holds the option it
     * is created for and builds that option's controller.
     */
    public static IntegerFieldControllerBuilder create(Option<Integer> option) {
        return new IntegerFieldControllerBuilder();
    }

    public IntegerFieldControllerBuilder min(Integer min) {
        this.min = min;
        return this;
    }

    public IntegerFieldControllerBuilder max(Integer max) {
        this.max = max;
        return this;
    }

    @Override
    public Integer parse(String text) {
        int value = Integer.parseInt(text);
        if (value < min || value > max) throw new IllegalArgumentException("from " + min + " to " + max);
        return value;
    }
}
