/*
 * Keeps each numbered save in its own record store, named from a fixed prefix plus the number,
 * holding a single record with id 1. Every method swallows storage errors and reports failure as
 * false, zero records or null. Each closes any store it opened.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

public final class SaveStore
{

	private static String storeName(int i)
	{
		return "wsop3_" + i;
	}

	public static void deleteStore(int i)
	{
		try
		{
			RecordStore.deleteRecordStore(storeName(i));
		}
		catch(Exception exception) { }
	}

	public static boolean hasStore(int i)
	{
		int j = 0;
		RecordStore recordstore = null;
		try
		{
			j = (recordstore = RecordStore.openRecordStore(storeName(i), false)).getNumRecords();
		}
		catch(Exception exception) { }
		closeStore(recordstore);
		return j != 0;
	}

	public static byte[] readStore(int i, int j)
	{
		byte data[] = null;
		RecordStore recordstore = null;
		try
		{
			// Each store holds a single record
			data = (recordstore = RecordStore.openRecordStore(storeName(i), false)).getRecord(1);
		}
		catch(Exception exception) { }
		closeStore(recordstore);
		return data;
	}

	public static boolean writeStore(int i, int j, byte data[])
	{
		boolean flag = false;
		RecordStore recordstore = null;
		String s = storeName(i);
		try
		{
			try
			{
				try
				{
					recordstore = RecordStore.openRecordStore(s, false);
				}
				catch(Exception exception1)
				{
					closeStore(null);
					// If opening the existing store fails, the store is created instead.
					recordstore = RecordStore.openRecordStore(s, true);
				}
				recordstore.setRecord(1, data, 0, data.length);
				flag = true;
			}
			catch(InvalidRecordIDException invalidrecordidexception)
			{
				// A new store has no record 1 yet, so setRecord throws. The data is then added as
				// the first record, which RMS numbers 1.
				recordstore.addRecord(data, 0, data.length);
				flag = true;
			}
		}
		catch(Exception exception) { }
		closeStore(recordstore);
		return flag;
	}

	private static void closeStore(RecordStore recordstore)
	{
		if(recordstore != null)
			try
			{
				recordstore.closeRecordStore();
			}
			catch(Exception exception) { }
	}
}
