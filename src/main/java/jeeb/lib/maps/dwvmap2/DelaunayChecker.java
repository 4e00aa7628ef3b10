/*
 * Checks the dart links of a Delaunay MapDWV2 and counts what it finds. checkVerticesOrbit walks
 * vertex orbits to count vertices, darts and broken vertex references. checkFacesOrbit counts
 * faces whose corners are all real and faces with any virtual corner. printDelaunay appends the
 * corners of each real face to a text file. Each method raises the map's marker and walks
 * breadth-first from the reference dart through the shared dartsList, and the getters report the
 * last run of the matching check.
 */
package jeeb.lib.maps.dwvmap2;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//---------------------------------------------------------------------------
// class DelaunayChecker
//---------------------------------------------------------------------------

public class DelaunayChecker
{

//========================= Data

  private MapDWV2 map; //--- pointer to the Delaunay map

  /**
   * Work queue shared by all walks and cleared at the start of each one.
   */
  private List<DartDWV2> dartsList = new ArrayList<DartDWV2>();

  /**
   * Filled by checkVerticesOrbit and reset at its start; zero means that case never came up.
   */
  private int bad_vertex_reference;
  private int bad_crossed_reference;
  private int null_vertex_reference;
  private int null_dart_reference;
  private int vertices;
  /**
   * Counts every dart marked during checkVerticesOrbit, which is the number of darts reachable
   * from the reference dart.
   */
  private int readdarts;
  /**
   * Filled by checkFacesOrbit and reset at its start.
   */
  private int realfaces;
  private int virtualfaces;

//========================= Methods

  public DelaunayChecker()
  {
      this.map = null;
      this.bad_crossed_reference = 0;
      this.bad_vertex_reference = 0;
      this.null_vertex_reference = 0;
      this.null_dart_reference = 0;
      this.vertices = 0;
      this.readdarts = 0;
      this.realfaces = 0;
      this.virtualfaces = 0;
  }

  /**
   * The counters are not set here, but int fields start at zero.
   */
  public DelaunayChecker(MapDWV2 _map)
  {
      this.map = _map;
  }

  public int getBadCrossedReferencesNumber()
  {
      return this.bad_crossed_reference;
  }

  public int getDartsNumber()
  {
      return this.readdarts;
  }

  public int getBadVertexReferencesNumber()
  {
      return this.bad_vertex_reference;
  }

  public MapDWV2 getMap()
  {
      return this.map;
  }

  public int getNullDartReferencesNumber()
  {
      return this.null_dart_reference;
  }

  public int getNullVertexReferencesNumber()
  {
      return this.null_vertex_reference;
  }

  public int getRealFacesNumber()
  {
      return this.realfaces;
  }

  public int getVerticesNumber()
  {
      return this.vertices;
  }

  public int getVirtualFacesNumber()
  {
      return this.virtualfaces;
  }

  public void setMap(MapDWV2 _map)
  {
      this.map = _map;
  }

  /**
   * A face counts as real when the vertices of _d, its a0 and its b0 are all real; only these
   * three darts are read.
   */
  boolean isRealFace(DartDWV2 _d)
  {
      if (_d.getDelaunayVertex().isReal() &&
          _d.getDelaunayA0().getDelaunayVertex().isReal() &&
          _d.getDelaunayB0().getDelaunayVertex().isReal())
          return true;
      else
          return false;
  }

  public void checkVerticesOrbit()
  {
    DartDWV2 d, dd;
    IndexedVertexDWV2 v;
    short   marker;
    int     n, doubles;

    doubles = 0;
    this.getMap().increaseMarker();
    marker = this.getMap().getMarker();
    dartsList.clear();
    dartsList.add(this.getMap().getReference());

    bad_crossed_reference = 0;
    bad_vertex_reference = 0;
    null_dart_reference = 0;
    null_vertex_reference = 0;
    readdarts = 0;

    n = 0;
    while (n < dartsList.size())
    {
      d = dartsList.get(n);
      // A marked entry was queued again before its orbit was reached. It is counted in doubles and
      // left out of the vertex count.
      if (d.getMarker() != marker)
      {
        // The first dart's vertex is the one every other dart of the orbit is compared with.
        v = d.getDelaunayVertex();

        // null_vertex counts a dart with no vertex, null_dart a vertex that names no dart, and
        // bad_crossed a vertex whose dart names another vertex.
        if (v == null)
            null_vertex_reference++;
        else
        {
            dd = v.getDart();
            if (dd == null)
                null_dart_reference++;
            else if (dd.getDelaunayVertex() != v)
                bad_crossed_reference++;
        }

        dd = d;
        do
        {
          dd.setMarker(marker);
          readdarts++;

          if (dd.getDelaunayA1().getMarker() != marker)
            dartsList.add(dd.getDelaunayA1());

          // Adds one for each dart of the orbit whose vertex is not v: six darts with two wrong
          // vertices add 2.
          if (dd.getDelaunayVertex() != v)
            bad_vertex_reference++;

          // Stepping b0 then a1 goes around the vertex.
          dd = dd.getDelaunayB0().getDelaunayA1();
        }
        while (dd != d);
      }
      else
          doubles++;
      n++;
    }
    // Each unmarked entry started one orbit, so the list size minus the skipped entries is the
    // number of vertex orbits: 10 entries with 3 doubles give 7.
    this.vertices = dartsList.size() - doubles;
  }

  public void checkFacesOrbit()
  {
    DartDWV2 d, dd;
    short    marker;
    int      n;

    this.getMap().increaseMarker();
    marker = this.getMap().getMarker();
    dartsList.clear();
    dartsList.add(this.getMap().getReference());

    realfaces = 0;
    virtualfaces = 0;

    n = 0;
    while (n < dartsList.size())
    {
      d = dartsList.get(n);
      if (d.getMarker() != marker)
      {
          if (this.isRealFace(d))
              this.realfaces++;
          else
              this.virtualfaces++;

          dd = d;
          // Faces are a0 orbits, so each face is counted once.
          do
          {
              dd.setMarker(marker);

              if (dd.getDelaunayA1().getMarker() != marker)
                  dartsList.add(dd.getDelaunayA1());

              dd = dd.getDelaunayA0();
          }
          while (dd != d);
      }
      n++;
    }
  }

  public void printDelaunay(String _filename)
  {
    try
    {
        DartDWV2 d, dd;
        short marker;
        int     n, nbfaces;

        nbfaces = 0;
        this.getMap().increaseMarker();
        marker = this.getMap().getMarker();
        dartsList.clear();
        dartsList.add(this.getMap().getReference());

        // Opens the file in append mode, so repeated calls add new blocks after the existing
        // content.
        BufferedWriter out = new BufferedWriter(new FileWriter(_filename, true));
        out.newLine();
        out.write("#"); out.newLine();
        out.write("#   DelaunayChecker_description"); out.newLine();
        out.write("#"); out.newLine();

        n = 0;
        while (n < dartsList.size())
        {
          d = dartsList.get(n);
          if (d.getMarker() != marker)
          {
            // Only real faces are written, one coordinate line per dart between braces. Virtual
            // faces are still marked and expanded so the walk can pass through them.
            if (this.isRealFace(d))
            {
                out.write("   {"); out.newLine();

                dd = d;
                do
                {
                    dd.setMarker(marker);
                    out.write("   "+dd.getDelaunayVertex().getX()+" "+dd.getDelaunayVertex().getY());
                    out.newLine();

                    if (dd.getDelaunayA1().getMarker() != marker)
                      dartsList.add(dd.getDelaunayA1());
                    dd = dd.getDelaunayA0();
                }
                while (dd != d);
                out.write("   }"); out.newLine();
                nbfaces++;
            }
            else
            {
                dd = d;
                do
                {
                    dd.setMarker(marker);
                    if (dd.getDelaunayA1().getMarker() != marker)
                      dartsList.add(dd.getDelaunayA1());
                    dd = dd.getDelaunayA0();
                }
                while (dd != d);
            }
          }
          n++;
        }

        out.write("NF : "+nbfaces); out.newLine();

        out.write("#"); out.newLine();
        out.write("#   DelaunayChecker_end"); out.newLine();
        out.write("#"); out.newLine();
        out.close();
    }
    catch (IOException e)
    {
        // On failure only a console message is printed; the caller gets no signal.
        System.out.println("jeeb.lib.maps.DVmap2 >> DelaunayChecker - printDelaunay() : file not created");
    }
    return;
  }
}
