package com.milavan.one.hybrid.common.base;

/**
 * The host's text-to-speech engine, handed to VoiceReadUtil.
 */
public interface ITTSAdapter {
}
