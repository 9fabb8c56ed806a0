/*
 * Declares callbacks for when an entry changes or a record is removed.
 */
package callback;

public interface ResultListener {

   public void onEntryChanged(Entry entry, int itemPosition);

   public void onEntryRemoved(Record record, int itemPosition);
}
