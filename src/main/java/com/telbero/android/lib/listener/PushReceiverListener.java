package com.telbero.android.lib.listener;

/**
 * Marks a receiver of push messages.
 */
public interface PushReceiverListener {
}
