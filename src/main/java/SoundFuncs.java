/*
 * Plays a classpath sound resource asynchronously. playLocalSound opens the resource as an audio
 * stream and copies its samples into a byte array through audioInputStreamToByteArray. It then
 * opens a source line in the shared mono format and hands the array and line to a ThreadPlay,
 * which plays it once on its own thread. Any failure during setup is printed and playback is
 * skipped.
 */
import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

public class SoundFuncs {
    private static final AudioFormat
	stereoFormat = new AudioFormat(44100F, 16, 2, true, true);
    private static final AudioFormat
	monoFormat = new AudioFormat(44100F, 16, 1, true, true);
    
    public static void playLocalSound(String sound){
	try{
	    URL soundURL = ClassLoader.getSystemResource(sound);
	    AudioInputStream instStream =
		AudioSystem.getAudioInputStream(soundURL);
	    
	    // The line is requested in mono 16-bit 44.1 kHz big-endian format, whatever the file's own
	    // format is.
	    DataLine.Info lineInfo = new DataLine.Info(SourceDataLine.class, monoFormat);

	    SourceDataLine theSDL =
		(SourceDataLine)AudioSystem.getLine(lineInfo);
	    // open() with no arguments uses the format from lineInfo, so the bytes written later are
	    // played as mono 16-bit frames.
	    theSDL.open();
	    ThreadPlay tp = new ThreadPlay(audioInputStreamToByteArray(instStream), 1, theSDL);
	    tp.start();
	}
	catch(Exception e){
	    e.printStackTrace();
	}
    }
    
    // Makes easy to handle array for playing the sound files
    private static byte[] audioInputStreamToByteArray
	(AudioInputStream ourSoundFile){
	AudioFormat format = ourSoundFile.getFormat();
	long frameSize = format.getFrameSize();
	long frameLength = ourSoundFile.getFrameLength();
	
	int available=0;
	try{available = ourSoundFile.available();}
	catch(IOException e){}
	byte[] buffer = new byte[2];
	byte[] sampleArray = new byte[available];
	BufferedInputStream ourBufferedSoundFile
	    = new BufferedInputStream(ourSoundFile);
	
	int LEFT = 0;
	int RIGHT = 1;
	if (format.isBigEndian()) {LEFT = 0;RIGHT = 1;}
	else {LEFT = 1;RIGHT = 0;}
	
	// Each pass reads two bytes into buffer and stores them at 2*i and 2*i+1; for example, frame 3
	// fills indexes 6 and 7. A read exception ends the copy early and leaves the rest of the array
	// zero.
	for(int i=0; i<frameLength; i++){
	    try {
		ourBufferedSoundFile.read(buffer);
	    } catch (Exception e){
		break;
	    }
	    
	    sampleArray[2*i] = buffer[0];
	    sampleArray[2*i+1] = buffer[1];
	}
	try { ourSoundFile.close(); } catch (Exception e){}
	return(sampleArray);
    }
}
