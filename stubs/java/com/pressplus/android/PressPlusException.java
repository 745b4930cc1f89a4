// Stand-in for the PressPlus SDK's error type, handed to BasePressPlusDelegate.tickError.
package com.pressplus.android;

public class PressPlusException extends Exception {
}
