// Stand-in for com.google.android.ump.FormError from the User Messaging Platform (not served): the
// type of the error a consent form reports; nothing here reads its fields.
package com.google.android.ump;

public class FormError {
}
