package com.zendador.cloud.platform.strategy.core.bridge;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ConversationFactoryTest {

    @Test
    public void theSessionConversationKeepsItsPartnerAndTask() {
        ConversationFactory.ConversationGenerator.create().withReceiver("expert-1").remote();
        ConversationFactory.ConversationGenerator.obtainRemote().withOrderNumber("G1").withTaskCode("T1").remote();

        ConversationFactory.Conversation current = ConversationFactory.ConversationGenerator.obtainRemote().get();
        assertEquals("expert-1", current.getReceiver());
        assertEquals("G1", current.getOrderNumber());
        assertEquals("T1", current.getTaskCode());

        // get() leaves the session's conversation as it is
        ConversationFactory.ConversationGenerator.create().withReceiver("other").get();
        assertEquals("expert-1", ConversationFactory.ConversationGenerator.obtainRemote().get().getReceiver());

        ConversationFactory.ConversationGenerator.create().remote();
        assertNull(ConversationFactory.ConversationGenerator.obtainRemote().get().getReceiver());
    }
}
