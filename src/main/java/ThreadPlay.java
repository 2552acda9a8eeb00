import javax.sound.sampled.SourceDataLine;

/**
 * Writes one prepared byte array to an open line, repeats times, off the calling thread, then
 * closes the line.
 */
class ThreadPlay extends Thread{
    byte[] in;
    int repeats;
    SourceDataLine theSDL;
    
    public ThreadPlay(byte[] newIn,
		      int newRepeats,
		      SourceDataLine newTheSDL){
	in = newIn;
	repeats = newRepeats;
	theSDL = newTheSDL;
    }
    
    public void run(){
	play();
    }
    
    // Writes the sound data to the line in chunks
    private void play() {
	// Example: 150000 bytes gives 2 chunks of 65536 and a remainder of 18928. This keeps each
	// write call bounded.
	int playBufferSize = 65536;
	int chunkNumber = in.length / playBufferSize;
	int remainderLength = in.length - (playBufferSize*chunkNumber);

	
	try {
	    theSDL.start();
	    
	    for (int i = 0; i < repeats; i++) {
		for(int j = 0; j<chunkNumber; j++){
		    theSDL.write(in,j*playBufferSize,playBufferSize);
		}
		// The remainder is written even when it is zero, which is an empty write.
		theSDL.write(in,chunkNumber*playBufferSize,remainderLength);
	    }
	    // Plays out what is buffered before the line is released.
	    theSDL.drain();
	}
	catch(java.lang.OutOfMemoryError e){
	}
	catch (Exception ignored) {
	}
	finally {
	    theSDL.close();
	}
    }
}
