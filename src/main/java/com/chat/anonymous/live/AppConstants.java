package com.chat.anonymous.live;

public final class AppConstants {
}
