#!/usr/bin/env python3
"""Points the class files under a folder from the old support library at AndroidX, as jetifier
does (the registry serves some AARs, SmartRefreshLayout among them, built on the support library
only): class names in each class file's constant pool are rewritten; files without such names
are left alone. Usage: jetify.py FOLDER"""
import os, struct, sys

# old name prefix -> AndroidX name prefix; the more specific first
NAMES = [
    (b'android/support/annotation/', b'androidx/annotation/'),
    (b'android/support/design/widget/AppBarLayout', b'com/google/android/material/appbar/AppBarLayout'),
    (b'android/support/design/widget/CoordinatorLayout', b'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    (b'android/support/v4/app/Fragment', b'androidx/fragment/app/Fragment'),
    (b'android/support/v4/content/ContextCompat', b'androidx/core/content/ContextCompat'),
    (b'android/support/v4/view/ViewPager', b'androidx/viewpager/widget/ViewPager'),
    (b'android/support/v4/view/', b'androidx/core/view/'),
    (b'android/support/v4/widget/NestedScrollView', b'androidx/core/widget/NestedScrollView'),
    (b'android/support/v7/widget/RecyclerView', b'androidx/recyclerview/widget/RecyclerView'),
]
# constant pool entry sizes after the tag, for every tag but 1 (UTF8)
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rename(text):
    for old, new in NAMES:
        text = text.replace(old, new)
    return text


def jetify(path):
    data = open(path, 'rb').read()
    if b'android/support/' not in data:
        return
    count = struct.unpack('>H', data[8:10])[0]
    out, i, n = bytearray(data[:10]), 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = rename(data[i + 3:i + 3 + length])
            out += bytes([1]) + struct.pack('>H', len(text)) + text
            i += 3 + length
        else:
            out += data[i:i + 1 + SIZES[tag]]
            i += 1 + SIZES[tag]
            if tag in (5, 6):  # longs and doubles take two entries
                n += 1
        n += 1
    out += data[i:]
    if b'android/support/' in out:
        print('jetify.py: %s still names a support-library class not in NAMES' % path)
    open(path, 'wb').write(out)


root = sys.argv[1]
for folder, _, files in os.walk(root):
    # AndroidX's own classes keep some android.support names (android.support.v4.os...): left alone.
    if os.path.relpath(folder, root).split(os.sep)[0] in ('android', 'androidx'):
        continue
    for name in files:
        if name.endswith('.class'):
            jetify(os.path.join(folder, name))
