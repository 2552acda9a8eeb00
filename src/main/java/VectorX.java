/*
 * Adds array-style helpers to a raw Vector that act on its backing elementData: search,
 * comparison, fill, and sorts that replace the backing array with a sorted toArray copy.
 */
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

public class VectorX extends Vector implements Serializable {
    public VectorX(){
	super();
    }

    public int search(Object key, Comparator c){
	// Searches only the first elementCount slots, which must already be ordered by c; a miss
	// returns minus the insertion point minus one.
	return Arrays.binarySearch(elementData,0,elementCount,key,c);
    }

    public boolean equals(Object[] a){
	return Arrays.equals(a, toArray());
    }

    public void fill(int from, int to, Object n){
	Arrays.fill(elementData, from, to, n);
    }

    public void fill(Object n){
	Arrays.fill(elementData, n);
    }

    public void sort(){
	Object[] b = toArray();
	Arrays.sort(b);
	elementData = b;
    }

    public void sort(Comparator c){
	Object[] b = toArray();
	Arrays.sort(b, c);
	elementData = b;
    }

    public void sort(int from, int to){
	Object[] b = toArray();
	Arrays.sort(b, from, to);
	elementData = b;
    }

    public void sort(int from, int to, Comparator c){
	Object[] b = toArray();
	Arrays.sort(b,from,to,c);
	elementData = b;
    }
    
    
}
