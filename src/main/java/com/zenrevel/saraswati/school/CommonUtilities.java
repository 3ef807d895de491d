package com.zenrevel.saraswati.school;

import android.content.Context;
import android.content.Intent;

/**
 * Shared constants and helpers.
 */
public final class CommonUtilities {

    /**
     * Intent used to display a message in the screen.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.zenrevel.saraswati.school.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";

    static final String SERVER_URL = "https://apps.school-portal.example/schoolerp/Products/cms/app_register_guest.php";

    /**
     * Notifies UI to display a message.
     */
    static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    // Sender ID for push messaging
    static final String SENDER_ID = "YOUR_SENDER_ID";


    // Tag used on log messages.
    static final String TAG = "Demo Academy";

}
