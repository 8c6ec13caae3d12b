package com.dravitix.lovebabies.broadcasts;

/**
 * Holds no code and receives nothing.
 */
public class fragment_interaction_dialogue_message_receiver {
}
