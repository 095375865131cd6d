/*
 * Tests the contact form. fill() types the three fields and presses send, and each test then reads
 * what the activity started or toasted. A complete form must hand a mailto SENDTO intent to a
 * chooser and finish. An empty subject or message must give a toast and keep the form open with
 * the typed text.
 */
package com.obrara.wastickerapps.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactFormActivityTest {

    private ContactFormActivity activity;

    @Before
    public void setUp() {
        // A fresh activity for each test, so the fields start empty and no intent from an earlier
        // test is still queued.
        activity = Robolectric.buildActivity(ContactFormActivity.class).setup().get();
    }

    private void fill(String mail, String subject, String message) {
        ((EditText) activity.findViewById(R.id.contact_mail)).setText(mail);
        ((EditText) activity.findViewById(R.id.contact_subject)).setText(subject);
        ((EditText) activity.findViewById(R.id.contact_message)).setText(message);
        activity.findViewById(R.id.contact_send_button).performClick();
    }

    @Test
    public void sendOpensAMailChooserAndCloses() {
        fill("me@example.org", "Bug report", "It crashes & burns");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send the mail with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        Uri uri = mail.getData();
        assertEquals("mailto", uri.getScheme());
        assertTrue(uri.toString().startsWith("mailto:contact@stickers.example?subject="));
        // A mailto Uri is opaque, and getQueryParameter does not work on it, so its encoded query
        // is copied onto a throwaway hierarchical Uri that decodes the subject and body. This also
        // shows that the ampersand in the message survives the encoding.
        String query = uri.getEncodedSchemeSpecificPart().substring(uri.getEncodedSchemeSpecificPart().indexOf('?') + 1);
        Uri parsed = Uri.parse("x://y?" + query);
        // The subject gets a tag in front and the sender's address after it.
        assertEquals("[Stickers] Bug report - me@example.org", parsed.getQueryParameter("subject"));
        assertEquals("It crashes & burns", parsed.getQueryParameter("body"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingSubjectOrMessageKeepsTheForm() {
        fill("me@example.org", "", "Hello");
        assertEquals("Please provide a subject and a message.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("Hello", ((EditText) activity.findViewById(R.id.contact_message)).getText().toString());

        ShadowToast.reset();
        // A subject with no message and no address gets the same toast, so a missing message alone
        // is enough to block sending.
        fill("", "Subject", "");
        assertEquals("Please provide a subject and a message.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
