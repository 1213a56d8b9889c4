package com.zenlara.mentor.ocr;

/**
 * Describes a camera frame held next to its pixel buffer in VisionProcessorBase. No caller reads
 * any of its data yet, so it has no members.
 */
public class FrameMetadata {
}
