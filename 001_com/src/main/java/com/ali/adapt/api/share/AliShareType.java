package com.ali.adapt.api.share;

/** The channel to share to (a chat app, the clipboard, ...); the host's share service names them. */
public class AliShareType {
}
