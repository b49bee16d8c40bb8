/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.chat.anonymous.live;

class ChatPlaceholder {}
