package de.zenletra.appframework.entities;

/**
 * Stands for an api answer that carries an error instead of data.
 */
public class CustomEntityError extends CustomEntity {
    private String mErrorMessage = "";

    @Override
    public String toString() {
        return mErrorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }
}
