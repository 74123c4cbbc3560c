/*
 * Text answer for one task step, pairing the entered input with its step key the way
 * CommitImageInfo pairs a picture with a step.
 */
package com.elrerel.lib.module.bean.task;

public class CommitInputInfo {

    public String input;
    public String step;

    public String getInput() {
        return input;
    }

    public String getStep() {
        return step;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
