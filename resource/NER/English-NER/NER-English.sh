#!/bin/sh
# Stand-in for the English named-entity recogniser that 018's Ner.tag runs as "sh NER-English.sh"
# in resource/NER/English-NER: text on stdin, one "name/TAG" line per name of names_en.txt found.
exec perl ../NERExt.pl en
