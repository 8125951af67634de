// Stand-in for YACL's IntegerSliderControllerBuilder: a whole number, put in the slider's range and
// on its nearest step.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class IntegerSliderControllerBuilder implements ControllerBuilder<Integer> {
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;
    private int step = 1;

    private IntegerSliderControllerBuilder() {}

    /**
     * The option passed in is ignored here, unlike YACL, whose slider builder keeps the option and
     * builds the controller bound to it.
     */
    public static IntegerSliderControllerBuilder create(Option<Integer> option) {
        return new IntegerSliderControllerBuilder();
    }

    public IntegerSliderControllerBuilder range(Integer min, Integer max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public IntegerSliderControllerBuilder step(Integer step) {
        this.step = step;
        return this;
    }

    @Override
    public Integer parse(String text) {
        long value = Math.max(min, Math.min(max, Long.parseLong(text)));
        long onStep = min + Math.round((value - min) / (double) step) * step;
        return (int) Math.min(max, onStep);
    }
}
