package com.ixnerel.FaceDetector;

/**
 * One face slot handed to FaceDetector.findFaces. Callers only pass the array along and read
 * nothing from it.
 */
public class Face {
}
