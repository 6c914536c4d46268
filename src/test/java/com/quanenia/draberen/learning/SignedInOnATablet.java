/*
 * Before each test it signs in and turns tablet mode on; after it, it turns tablet mode off before
 * stopping StandInServer, so a later test inherits neither.
 */
package com.quanenia.draberen.learning;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** Tests of the tablet screens: the stand-in's student signed in, the device a tablet held landscape. */
@Config(qualifiers = "w1280dp-h800dp-land")
abstract class SignedInOnATablet {

    @Before
    public void signIn() throws Exception {
        LearnFixture.signIn();
        LearnFixture.tablet(true);
    }

    @After
    public void stopServer() {
        LearnFixture.tablet(false);
        StandInServer.stop();
    }
}
