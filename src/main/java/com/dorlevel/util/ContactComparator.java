/*
 * Orders contact items by index letter with the "#" group last: compare casts both arguments to
 * CzContactItem and passes them to compareIndex, and the constructor stores its ContactManager.
 */
package com.dorlevel.util;

import com.dorlevel.item.CzContactItem;

import java.util.Comparator;

class ContactComparator implements Comparator
{

    final ContactManager owner;

    ContactComparator(ContactManager contactmanager)
    {
        owner = contactmanager;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareIndex((CzContactItem)obj, (CzContactItem)obj1);
    }

    // Contacts indexed under "#" sort after all others
    public int compareIndex(CzContactItem anshcontactbean, CzContactItem anshcontactbean1)
    {
        // Example: "#" against "A" gives 1, "A" against "#" gives -1, and "B" against "A" is
        // positive through String.compareTo.
        if (anshcontactbean1.indexLetter.equals("#"))
            return anshcontactbean.indexLetter.equals("#") ? 0 : -1;
        if (anshcontactbean.indexLetter.equals("#"))
            return 1;
        else
            return anshcontactbean.indexLetter.compareTo(anshcontactbean1.indexLetter);
    }
}
