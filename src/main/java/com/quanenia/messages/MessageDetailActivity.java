/*
 * Phone screen for a single message. It copies the message and its list position from the
 * launching intent into the arguments of a new MessageDetailFragment and puts that fragment in the
 * detail container.
 */
package com.quanenia.messages;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quanenia.messages.fragments.MessageDetailFragment;
import com.quanenia.mtservicelib.R;

/**
 * One message on a phone: hosts MessageDetailFragment with the message and its list position.
 */
public class MessageDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // On recreation the fragment manager restores the fragment it had, so adding another would
        // stack a duplicate.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putSerializable(MessageDetailFragment.ARG_MESSAGE_DETAIL, getIntent().getSerializableExtra(MessageDetailFragment.ARG_MESSAGE_DETAIL));
            // A missing position extra falls back to 0.
            arguments.putInt(MessageDetailFragment.ARG_MESSAGE_POSITION, getIntent().getIntExtra(MessageDetailFragment.ARG_MESSAGE_POSITION, 0));
            MessageDetailFragment fragment = new MessageDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.message_detail_container, fragment).commit();
        }
    }
}
