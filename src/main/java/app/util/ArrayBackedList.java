/*
 * Presents an array as a fixed-size List view without copying it, so later writes to the array
 * show through; add and set fall back to AbstractList, which rejects them.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.AbstractList;
import java.util.RandomAccess;

final class ArrayBackedList<T> extends AbstractList<T> implements RandomAccess
{
    private final T[] items;


    ArrayBackedList(@NonNull T[] items)
    {
        this.items = items;
    }

    // Compares by identity, not by equals()
    @Override
    public boolean contains(@Nullable Object value)
    {
        // indexOf is inherited from AbstractList and uses equals(), so it can find an element that
        // contains() reports absent.
        for (Object o : this.items) {
            if (o == value) {
                return true;
            }
        }
        return false;
    }

    @Override
    @SuppressWarnings("argument.type.incompatible")
    public T get(int index)
    {
        return items[index];
    }

    @Override
    public int size()
    {
        return items.length;
    }


}
