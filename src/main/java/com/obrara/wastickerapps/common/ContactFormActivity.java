/*
 * Shows a contact form and, in sendMailClick, builds a mailto URI from the subject, message and
 * sender-address fields, then hands it to a chooser of apps that can send it and closes the form;
 * without a subject and message it shows a toast instead.
 */
package com.obrara.wastickerapps.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class ContactFormActivity extends BaseActivity {
    
    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_contact_form);
    }

    public void sendMailClick(View v) {
        final EditText mail = this.findViewById(ViewIds.contact_mail);
        final EditText subject = this.findViewById(ViewIds.contact_subject);
        final EditText content = this.findViewById(ViewIds.contact_message);
        String mailText = mail.getText().toString();
        String subjectText = subject.getText().toString();
        String contentText = content.getText().toString();
        // The sender address is optional; only the subject and message must be non-empty, and text
        // made only of spaces still counts as filled.
        if(!subjectText.isEmpty() && !contentText.isEmpty()){
            String uriText = "mailto:"+this.getString(AdStrings.contact_email)+"?subject="
                    +Uri.encode("["+this.getString(AdStrings.app_name)+"] "+subjectText+" - "+mailText)
                    +"&body="+Uri.encode(contentText);
            Uri gmailUri = Uri.parse(uriText);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, gmailUri);
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle that scheme.
            Intent chosenIntent = Intent.createChooser(sendIntent,this.getString(AdStrings.send_mail_chooser_title));
            startActivity(chosenIntent);
            // The form closes once the chooser has been started; in the else case it stays open
            // with the typed text kept.
            this.finish();
        }
        else {
            Toast.makeText(this,"Please provide a subject and a message.",Toast.LENGTH_SHORT).show();
        }
    }
}
