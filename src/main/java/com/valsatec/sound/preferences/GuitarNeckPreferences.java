package com.valsatec.sound.preferences;

import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * The open strings of the neck, low string first. Defaults to the standard 6-string tuning.
 */
public class GuitarNeckPreferences
{
   /**
    * The standard tunings, one per string count the Neck tab offers. Each holds the twelve-tone
    * ranks and octaves of its open strings, low string first.
    */
   public enum StandardString
   {
      FOUR(new int[][] {{4, 2}, {9, 2}, {2, 3}, {7, 3}}),
      FIVE(new int[][] {{4, 2}, {9, 2}, {2, 3}, {7, 3}, {0, 4}}),
      SIX(new int[][] {{4, 2}, {9, 2}, {2, 3}, {7, 3}, {11, 3}, {4, 4}}),
      SEVEN(new int[][] {{4, 2}, {9, 2}, {2, 3}, {7, 3}, {11, 3}, {4, 4}, {9, 4}});

      private int[][] m_rankOctaves;

      private StandardString(int[][] rankOctaves)
      {
         m_rankOctaves = rankOctaves;
      }

      public int getStringCount()
      {
         return m_rankOctaves.length;
      }
   }

   private List<Note> m_openStrings = get6StringNotes();

   public List<Note> getOpenStrings()
   {
      return m_openStrings;
   }

   public void setOpenStrings(List<Note> openStrings)
   {
      m_openStrings = openStrings;
   }

   /**
    * @return E2 A2 D3 G3 B3 E4, low string first.
    */
   public static List<Note> get6StringNotes()
   {
      return getStandardNotes(StandardString.SIX);
   }

   /**
    * @return new notes for the tuning's open strings, low string first.
    */
   public static List<Note> getStandardNotes(StandardString standard)
   {
      List<Note> notes = new ArrayList<Note>();
      for (int[] rankOctave : standard.m_rankOctaves)
      {
         notes.add(MasterNote.getInstance().getTwelveToneByRank(rankOctave[0]).createNote(rankOctave[1]));
      }
      return notes;
   }
}
