// Stand-in for com.google.android.ump.ConsentRequestParameters from the User Messaging Platform (not
// served): the parameters of a consent update, built with no options.
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
