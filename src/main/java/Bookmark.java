/*
 * Records a bookmarked page: its URL, its page type (museum or gallery), a title, a visit count
 * and the time of the last visit. It also serves as the Comparator for sorting bookmark lists so
 * that the most recently visited comes first.
 */
import java.io.Serializable;
import java.net.URL;
import java.util.Comparator;
import java.util.Date;

public class Bookmark implements Comparator,Serializable {
	static final long serialVersionUID = 5887123453418600925L;
    URL theURL;
    Date theDate = new Date();
    int pageType;
    String pageTitle;
    int visitCount;
    Date lastVisited;

    Bookmark(URL u,int pt,String name) {
        theURL=u;
        pageType=pt;
        pageTitle=name;
        visitCount=0;
        lastVisited=new Date();
    }

    Bookmark(URL u,int pt) {
        theURL=u;
        pageType=pt;
        // Without a name the URL text becomes the title, and toString shows that title in lists.
        pageTitle=theURL.toString();
        visitCount=0;
        lastVisited=new Date();
    }

    public void visit() {
        ++visitCount;
        lastVisited = new Date();
    }

    public URL getURL() {
        return theURL;
    }

    public int getPageType() {
        return pageType;
    }

    public String toString() {
        return pageTitle;
    }

    public Date getLastVisited() {
        return lastVisited;
    }

    public int compare(Object o1,Object o2) {
        int out = 0;
        long obj1Date = ((Bookmark)o1 ).getLastVisited().getTime();
        long obj2Date = ((Bookmark)o2 ).getLastVisited().getTime();
        // A later visit sorts first: if o1 was visited at 1000 ms and o2 at 500 ms, the result is
        // −1.
        if (obj1Date > obj2Date) out = -1;
        else
            if (obj1Date < obj2Date) out = 1;
        return out;
    }

    public boolean equals(Object obj){
        return lastVisited.equals(((Bookmark)obj).getLastVisited());
    }
}

//Bookmark
