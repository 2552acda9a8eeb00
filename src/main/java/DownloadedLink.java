/*
 * Holds one link found on a page: its name, URL, a selection flag, a score and when it was last
 * visited. Links count as equal when their URLs are equal, and as a Comparator they order by
 * score, highest first. The visited-within checks compare the time since the visit against fixed
 * spans of milliseconds.
 */
import java.io.Serializable;
import java.net.URL;
import java.util.Comparator;
import java.util.Date;

public class DownloadedLink implements Comparator, Serializable {
	static final long serialVersionUID = 2508787057823495612L;
    private String linkName;
    private URL linkURL;
    private boolean isSelected = false;
    private Date theDate = null;
    private boolean hasBeenVisited = false;
    protected  int linkScore = 0;
    /**
     * One day is 24 × 60 × 60 × 1000 ms; WEEK is 7 such days and MONTH is 30.
     */
    private final long DAY = 86400000L;
    private final long WEEK = 604800000L;
    private final long MONTH = 2592000000L;

    public DownloadedLink() {}
    public DownloadedLink(String s,URL u) {
        linkName = s;
        linkURL = u;
    }
    public boolean equals(DownloadedLink l) {
        return linkURL.equals(l.getURL());
    }

    public boolean equals(Object l) {
        return equals((DownloadedLink)l);
    }
    public int compare(Object o1,Object o2) {
        if(o1 == null || o2 == null) return 0;
        // Returns the score difference o2 − o1: scores 5 for o1 and 9 for o2 give 9 − 5 = 4, so
        // the higher-scoring link sorts first.
        return ((DownloadedLink)o2 ).getLinkScore()-((DownloadedLink )o1 ).getLinkScore();
    }
    public String toString() {return linkName; }
    public URL getURL() {return linkURL; }
    public String getLinkName() {return linkName;}
    public boolean isSelected() {return isSelected;}
    public void setSelected(boolean selected) {isSelected=selected;}
    public void invertSelected() {isSelected=!isSelected;}
    public Date getDate() {return theDate;}
    public void setVisited() {theDate = new Date(); hasBeenVisited=true;}
    public void setVisited( Date d ) {theDate = d; hasBeenVisited=true;}
    public boolean hasBeenVisited() {return hasBeenVisited;}
    public boolean visitedThisDay() {return getDelta()<DAY;}
    public boolean visitedThisWeek() {return getDelta()<WEEK;}
    public boolean visitedThisMonth() {return getDelta()<MONTH;}
    public int getLinkScore() {return linkScore;}
    public void setLinkScore(int i) {linkScore = i;}

    /**
     * With no visit time recorded the age is 0, so all three visited checks report true.
     */
    private long getDelta() {
        if(theDate!=null) {
            Date now =new Date();
            return now.getTime()-theDate.getTime();
        } else return 0;
    }

}//DownloadedLink
