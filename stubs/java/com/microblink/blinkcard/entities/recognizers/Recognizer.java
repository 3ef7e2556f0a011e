// Stand-in for Microblink BlinkCard (com.microblink.blinkcard, not to be had here): a recognizer,
// its settings and its result, which travel to the camera screen and back inside an Intent.
package com.microblink.blinkcard.entities.recognizers;

import android.os.Bundle;

public abstract class Recognizer<T extends Recognizer.Result> {

    private final T result;

    protected Recognizer(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }

    protected abstract void saveState(Bundle state);

    protected abstract void loadState(Bundle state);

    public abstract static class Result {

        private State resultState = State.Empty;

        public State getResultState() {
            return resultState;
        }

        protected void setResultState(State resultState) {
            this.resultState = resultState;
        }

        public enum State {
            Empty,
            Valid
        }
    }
}
