package app.comparison

import elements.Element

// Singly linked chain; the last node has a null next.
internal class LinkedNode(val value: Element?, val next: LinkedNode?)
